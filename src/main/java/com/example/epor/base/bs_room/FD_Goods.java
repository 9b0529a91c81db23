/*
 * Room entity for goods keyed by the pair goodsID and shopID, so one goodsID can occur once per
 * shop. Beside its scalar columns it keeps its group names in an ISet field, and the group methods
 * read and change that set by delegating to it. CompareGroups uses those names to split two goods'
 * groups into the names found on only one side.
 */
package com.example.epor.base.bs_room;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

import com.example.epor.base.bs_all.ISet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@Entity(tableName = "FD_Goods"
            ,primaryKeys = {"goodsID","shopID"}
            ,indices = {@Index("shopID")}
)
public class FD_Goods
{
    @NonNull
    public String goodsID;
    @NonNull
    public String shopID;

    public String version;
    public int state;
    public String name;
    public int price;
    public int bagPrice;
    public String describe;
    public String material;
    public String taste;
    public int makeTime;
    public String image;
    public String tags;

    // Created with the object, so the group methods can be called on a new instance without a null
    // check.
    public ISet<String> groups=new ISet<>();


    public boolean AddGroup(final String groupName) {
        return this.groups.Insert(groupName);
    }
    public boolean DelGroup(final String groupName) {
        return this.groups.Delete(groupName);
    }
    public int GroupSize() {
        return this.groups.Size();
    }
    public String GetGroup(final int index) {
        return this.groups.Get(index);
    }
    public boolean ContainGroup(final String groupName) {
        return this.groups.Contain(groupName);
    }
    public boolean ReSetGroup(final String oldGroupName,final String newGroupName) {
        return this.groups.ReSet(oldGroupName, newGroupName);
    }

    // This object's group names that are absent from other go to the first list, and other's names
    // that are not shared go to the second. Shared names appear in neither list. Example: this has
    // A, B, C and other has B, D, giving a first list of [A, C] and a second of [D], each in the
    // index order of its source.
    public Pair<List<String>,List<String>> CompareGroups(final FD_Goods other) {
        final List<String> thisBuChongList=new ArrayList<>();
        final List<String> otherBuChongList=new ArrayList<>();
        // sameSet holds only names present in both objects, so the second loop can test membership
        // there instead of asking this.groups.
        final Set<String> sameSet =new TreeSet<>();
        for(int i=0;i< this.GroupSize();++i){
            final String a=this.GetGroup(i);
            if(other.groups.Contain(a)){
                sameSet.add(a);
            }else thisBuChongList.add(a);
        }
        for(int i=0;i< other.GroupSize();++i){
            final String b=other.GetGroup(i);
            if(sameSet.contains(b)){
            }else otherBuChongList.add(b);
        }
        return new Pair<>(thisBuChongList,otherBuChongList);
    }

    @NonNull
    @Override
    public String toString() {
        // price, bagPrice and makeTime appear unquoted while state is quoted. shopID and groups
        // are not included in the output.
        return new StringBuffer()
                .append(String.format("{\"goodsID\":\"%s\",",goodsID))
                .append(String.format("\"version\":\"%s\",",version))
                .append(String.format("\"state\":\"%d\",",state))

                .append(String.format("\"name\":\"%s\",",name))

                .append(String.format("\"price\":%d,",price))
                .append(String.format("\"bagPrice\":%d,",bagPrice))
                .append(String.format("\"describe\":\"%s\",",describe))
                .append(String.format("\"material\":\"%s\",",material))
                .append(String.format("\"taste\":\"%s\",",taste))
                .append(String.format("\"makeTime\":%d,",makeTime))
                .append(String.format("\"image\":\"%s\",",image))
                .append(String.format("\"tags\":\"%s\"}",tags))
                .toString();
    }
}
