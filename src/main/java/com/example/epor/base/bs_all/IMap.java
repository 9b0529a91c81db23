/*
 * Keeps key-value entries in insertion order while still allowing lookup by key through a TreeMap.
 * Every key appears once in the key list and once in the map. Each map entry records the key's
 * current list position, so positional methods read the list and key methods read the map. Any
 * method that inserts, deletes or moves keys must rewrite the stored position of every shifted
 * entry to keep the two in step. Keys need a natural ordering because the TreeMap compares them,
 * and ReSort is the one method that replaces insertion order with that ordering.
 */
package com.example.epor.base.bs_all;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 保持插入顺序的 key-value 表
 * TreeMap 保存 key -> (下标, 值)，List 按顺序保存 key
 */
public class IMap<keyType, valueType>
{
    /**
     * data
     */
    protected Map<keyType, TypeWithIndex> _kvi = new TreeMap<>();
    /**
     * Keys in display order; for every key k, _ik.get(_kvi.get(k).index) equals k.
     */
    protected List<keyType> _ik;

    /**
     * constructor
     */
    public IMap()
    {
        this._ik = new ArrayList<keyType>();
    }
    public IMap(int capacity)
    {
        // The capacity only presizes the key list; the TreeMap is unaffected.
        this._ik = new ArrayList<keyType>(capacity);
    }

    //--------------------------------------
    //  动态属性操作
    //--------------------------------------
    /**
     * 插入
     */
    public void PushBack(IMap<keyType, valueType> map)
    {
        // Appends the other map's entries in its order; keys already present here keep their
        // current value and position.
        for (int i=0; i<map.Size(); ++i)
        {
            Pair<keyType, valueType> p = map.GetKV(i);
            PushBack(p.first, p.second);
        }
    }
    public void PushBack(IMap<keyType, valueType> map, boolean flag)
    {
        // Passes flag on as overwrite, so existing keys can take the other map's value while
        // keeping their position.
        for (int i=0; i<map.Size(); ++i)
        {
            Pair<keyType, valueType> p = map.GetKV(i);
            PushBack(p.first, p.second, flag);
        }
    }
    public valueType PushBack(keyType key, valueType value)
    {
        TypeWithIndex twi = _kvi.get(key);
        // A duplicate key leaves the table unchanged and returns the value already stored, not the
        // argument.
        if (twi != null) return twi.GetType();

        // A new key gets the position equal to the current size, which is the end of the list.
        _kvi.put(key, new TypeWithIndex(_ik.size(), value));
        _ik.add(key);
        return value;
    }
    /**
     * 1. 不存在的才插入，返回null
     * 2. 存在的在overwrite时更新，返回旧值
     */
    public valueType PushBack(keyType key, valueType value, boolean overwrite)
    {
        TypeWithIndex twi = _kvi.get(key);
        if (twi != null) {
            valueType oldValue = twi.GetType();
            if (overwrite) {
                // Overwriting changes only the value; the key's position stays the same.
                twi.SetType(value);
            }
            return oldValue;
        }

        _kvi.put(key, new TypeWithIndex(_ik.size(), value));
        _ik.add(key);
        return null;
    }
    public valueType PopBack()
    {
        // Needs at least one entry; on an empty table remove(-1) throws IndexOutOfBoundsException.
        keyType key = _ik.remove(_ik.size() - 1);
        TypeWithIndex twi = _kvi.remove(key);
        if (twi == null) return null;
        return twi.GetType();
    }

    public valueType Insert(int index, keyType key, valueType value)
    {
        TypeWithIndex twi = _kvi.get(key);
        if (twi != null) return twi.GetType();

        // index must lie in 0..Size(), as for List.add; the key lands there and every later key
        // shifts one place.
        _ik.add(index, key);
        _kvi.put(key, new TypeWithIndex(index, value));
        // Example: keys a,b,c with Insert(1,x) become a,x,b,c, so b and c are renumbered from 1,2
        // to 2,3.
        int start = index+1;
        for (int i=start; i< _ik.size(); ++i)
        {
            key = _ik.get(i);
            _kvi.get(key).SetIndex(i);
        }

        return value;
    }
    public valueType Delete(int ind)
    {
        // An index outside 0..Size()-1 throws from List.get rather than returning null.
        keyType key = _ik.get(ind);
        if (key == null) return null;

        _ik.remove(ind);
        TypeWithIndex twi = _kvi.remove(key);
        // After the removal, keys from ind onward have slid down one place, so their stored
        // positions are rewritten to match.
        int start = ind;
        for (int i=start; i< _ik.size(); ++i)
        {
            key = _ik.get(i);
            _kvi.get(key).SetIndex(i);
        }

        return twi.GetType();
    }
    public valueType Delete(String key)
    {
        TypeWithIndex twi = _kvi.remove(key);
        if (twi == null) return null;

        // The stored position locates the key in the list without a search.
        int ind = twi.GetIndex();
        _ik.remove(ind);
        int start = ind;
        for (int i=start; i< _ik.size(); ++i)
        {
            keyType k = _ik.get(i);
            _kvi.get(k).SetIndex(i);
        }

        return twi.GetType();
    }


    public boolean Move(int from, int to)
    {
        int len = _ik.size();
        // 排除异常输入
        if (from == to) return false;
        if (from >= len) return false;
        if (to >= len) return false;
        if (from < 0) return false;
        if (to < 0) return false;

        // 1. 改变map对应值
        keyType key = _ik.get(from);
        TypeWithIndex twi = _kvi.get(key);
        // Moving forward, entries from+1..to slide back one: keys a,b,c,d with Move(1,3) give c
        // and d positions 1 and 2, b position 3, and the list a,c,d,b.
        if (from < to) {
            for (int i = from + 1; i <= to; ++i) {
                keyType k = _ik.get(i);
                TypeWithIndex t = _kvi.get(k);
                t.index -= 1;
            }
            twi.index = to;
        }
        else if (from > to) {
            // Moving backward, entries to..from-1 slide forward one place.
            for (int i = to; i < from; ++i) {
                keyType k = _ik.get(i);
                TypeWithIndex t = _kvi.get(k);
                t.index += 1;
            }
            twi.index = to;
        }

        // 2. 改变list的位置
        _ik.remove(from);
        // The removal leaves the list one shorter, so inserting at to puts the key exactly at
        // position to in the final list.
        _ik.add(to, key);
        return true;
    }

    public boolean Swip(int fir, int sec)
    {
        int len = _ik.size();
        // 排除异常输入
        if (fir == sec) return false;
        if (fir >= len) return false;
        if (sec >= len) return false;
        if (fir < 0) return false;
        if (sec < 0) return false;

        // Only the two swapped keys change position, so only their stored indexes are refreshed.
        Collections.swap(_ik, fir, sec);
        // 同步map中记录的下标
        _kvi.get(_ik.get(fir)).index = fir;
        _kvi.get(_ik.get(sec)).index = sec;

        return true;
    }

    /**
     * Rebuilds order from the TreeMap's sorted key order, greatest key first (newest id first, as the
     * lists it sorts come from the store and the server), so insertion order is discarded.
     */
    public void ReSort()
    {
        _ik.clear();

        int i=0;
        for (keyType key: ((TreeMap<keyType, TypeWithIndex>) _kvi).descendingKeySet())
        {
            TypeWithIndex twi = _kvi.get(key);
            // Positions run 0,1,2 in that order; for example, keys 3,7,5 become 7,5,3 with
            // positions 0,1,2.
            twi.index = i;
            _ik.add(key);
            ++i;
        }
    }

    public boolean ReKey(int ind, keyType newk)
    {
        keyType oldk = _ik.get(ind);
        if (oldk == null) return false;
        TypeWithIndex taken = _kvi.get(newk);
        // Rejects a new key that is already held at another position; a match at this same
        // position is accepted, which covers renaming to an equal key.
        if (taken != null && taken.GetIndex() != ind) return false;
        _ik.set(ind, newk);

        // The entry object moves to the new key unchanged, so its position and value stay the
        // same.
        TypeWithIndex twi = _kvi.remove(oldk);
        _kvi.put(newk, twi);

        return true;
    }
    public valueType ReKey(keyType oldk, keyType newk)
    {
        // The old key is removed before the clash check, so renaming to an equal key is not
        // treated as a clash.
        TypeWithIndex twi = _kvi.remove(oldk);
        if (twi == null) return null;

        if (_kvi.get(newk) != null) {
            // On a clash the old entry is restored and null is returned, leaving the table as it
            // was.
            _kvi.put(oldk, twi);
            return null;
        }

        int ind = twi.GetIndex();
        _ik.set(ind, newk);
        _kvi.put(newk, twi);

        return twi.GetType();
    }

    public valueType ReValue(String key, valueType newValue)
    {
        TypeWithIndex twi = _kvi.get(key);
        if (twi == null) return null;

        valueType oldValue = twi.t;
        twi.t = newValue;
        return oldValue;
    }

    /**
     * 调试输出
     */
    public String Print()
    {
        // Returns null, not an empty string, when there are no entries.
        if (_ik.size() <= 0) return null;

        StringBuffer b = new StringBuffer("\n");
        for (int i=0; i<_ik.size(); ++i)
        {
            keyType key = _ik.get(i);
            TypeWithIndex twi = _kvi.get(key);
            b.append("[" + i);
            b.append(" " + key);
            // Each line shows list position, key, value and stored position; if the two positions
            // differ, that entry is out of sync.
            b.append(" " + twi.GetType() + " " + twi.GetIndex());
            b.append("]\n");
        }
        return b.toString();
    }
    public valueType GetV(int ind)
    {
        keyType key =  _ik.get(ind);
        if (key == null) return null;
        TypeWithIndex twi = _kvi.get(key);
        if (twi == null) return null;
        return twi.GetType();
    }
    public valueType GetV(String key)
    {
        TypeWithIndex twi = _kvi.get(key);
        if (twi == null) return null;
        return twi.GetType();
    }
    public keyType GetK(int ind)
    {
        return _ik.get(ind);
    }
    public int GetI(String key)
    {
        TypeWithIndex twi = _kvi.get(key);
        // Returns -1 for an absent key.
        if (twi == null) return -1;
        return twi.GetIndex();
    }
    public Pair<keyType, valueType> GetKV(int ind)
    {
        keyType key = _ik.get(ind);
        if (key == null) return null;

        valueType value = _kvi.get(key).GetType();
        return new Pair<>(key, value);
    }
    public Pair<Integer, valueType> GetIV(String key)
    {
        TypeWithIndex twi = _kvi.get(key);
        if (twi == null) return null;
        return new Pair<>(twi.GetIndex(), twi.GetType());
    }
    public int Size()
    {
        return _ik.size();
    }
    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer(1024);
        b.append("{");
        for (int i=0; i<_ik.size(); ++i)
        {
            keyType key = _ik.get(i);
            TypeWithIndex twi = _kvi.get(key);
            b.append(String.format("%s:%s,", key.toString(), twi.t.toString()));
        }
        // Drops the trailing comma; on an empty table the last character is '{', giving {}.
        if (b.charAt(b.length()-1) == ',') b.deleteCharAt(b.length() - 1);
        b.append("}");
        return b.toString();
    }


    /**
     * inner class
     */
    private class TypeWithIndex
    {
        /**
         * Current position of the key in _ik; Move, Swip and ReSort write it directly.
         */
        public int index;
        public valueType t;

        public TypeWithIndex(int index, valueType t)
        {
            this.index = index;
            this.t = t;
        }
        public void SetType(valueType t)
        {
            this.t = t;
        }
        public void SetIndex(int index)
        {
            this.index = index;
        }
        public int GetIndex()
        {
            return index;
        }
        public valueType GetType()
        {
            return t;
        }
    }
}
