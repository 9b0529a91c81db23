/*
 * Keeps an ordered set of distinct values. The list holds the order and the TreeMap maps each
 * value to its list position, so membership and position lookups need no scan. Each change to the
 * list rewrites the positions of the values it shifts, and values must be comparable because the
 * TreeMap orders them.
 */
package com.example.epor.base.bs_all;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 保持插入顺序的集合
 * List 保存顺序，TreeMap 保存值到下标的映射
 */
public class ISet<type>
{
    /**
     * Values in order; arr.get(set.get(v)) equals v for every member.
     */
    List<type> arr;
    Map<type, Integer> set;

    public ISet() {
        arr = new ArrayList<>();
        set = new TreeMap<>();
    }

    /**
     * query
     */
    public boolean IsEmpty() {
        return set.isEmpty();
    }
    public int Size() {
        return arr.size();
    }
    public boolean Contain(type v) {
        return set.containsKey(v);
    }
    public type Get(int i) { return arr.get(i); }
    public int GetIndex(type v) { return set.getOrDefault(v, -1); }
    public type GetUp(type v) {
        // v must be a member, because an absent value gives null from the map and unboxing it
        // throws NullPointerException; the first element yields null.
        int i = set.get(v);
        if (i <= 0) return null;
        return arr.get(i-1);
    }
    public type GetDown(type v) {
        int i = set.get(v);
        // The last element has no successor and yields null.
        if (i >= arr.size()-1) return null;
        return arr.get(i+1);
    }


    /**
     * modify
     */
    // 已存在则不插入
    public boolean Insert(type newValue) {
        // putIfAbsent records the next position only for a new value; a non-null result means the
        // value was already present.
        if (set.putIfAbsent(newValue, arr.size()) != null) return false;
        else {
            arr.add(newValue);
            return true;
        }
    }
    // 删除
    public boolean Delete(type value) {
        int size = arr.size();

        Integer index = set.remove(value);
        if (index == null) return false;
        int i = index;
        arr.remove(i);

        // 所有后面的index索引都得减1
        for (; i<size-1; ++i) {
            // Example: a,b,c with a deleted leaves b,c, and the loop resets b to 0 and c to 1.
            type key = arr.get(i);
            set.put(key, i);
        }

        return true;
    }
    // 交换两个在数组中的位置
    public boolean Swip(int i, int j) {
        int s = arr.size();
        if (i < 0 || i >= s) return false;
        if (j < 0 || j >= s) return false;

        type a = arr.get(i);
        type b = arr.get(j);
        set.put(a, j);
        set.put(b, i);
        arr.set(i, b);
        arr.set(j, a);

        return true;
    }
    public boolean Move(int from, int to) {
        int s = arr.size();
        if (from < 0 || from >= s) return false;
        if (to < 0 || to >= s) return false;

        if (from < to) {
            type f = arr.get(from);
            // Each step pulls the next value back one place; f is written last into to.
            for (int i=from; i<to; ++i) {
                type t = arr.get(i+1);

                arr.set(i, t);

                set.put(t, i);
            }

            arr.set(to, f);
            set.put(f, to);
        }
        else if (from > to) {
            type f = arr.get(from);
            // Mirror case: values at to..from-1 shift up one, filling from the top down.
            for (int i=from; i>to; --i) {
                type t = arr.get(i-1);

                arr.set(i, t);

                set.put(t, i);
            }
            arr.set(to, f);
            set.put(f, to);
        }
        else {
            return false;
        }

        return true;
    }
    public void Clear() {
        arr.clear();
        set.clear();
    }
    // 用新值替换旧值
    public boolean ReSet(type oldValue, type newValue) {
        // newValue is appended at the end, not at the old position; if it was already present it
        // stays where it was, and the result reflects only the removal of oldValue.
        if (!Delete(oldValue)) return false;

        Insert(newValue);
        return true;
    }


    public String toString() {
        return arr.toString();
    }
}
