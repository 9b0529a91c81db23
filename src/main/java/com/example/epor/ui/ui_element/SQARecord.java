/*
 * Small value class that pairs a record kind, SUGGEST (31) or QUESTION (32), with an index. Any
 * other type is logged and both fields stay -1, so GetType returning -1 marks an invalid record.
 */
package com.example.epor.ui.ui_element;

import com.example.epor.base.bs_all.GongJu;

public class SQARecord{
        public static final int SUGGEST=31;
        public static final int QUESTION=32;
        int type=-1;
        int index=-1;
        public SQARecord(int type,int index){
            if(type==SQARecord.SUGGEST){
                this.type=SQARecord.SUGGEST;
                this.index=index;
            }else if(type==SQARecord.QUESTION){
                this.type=SQARecord.QUESTION;
                this.index=index;
            }else {
                GongJu.Log("Error: type must be SQARecord.SUGGEST or SQARecord.QUESTION!");
            }
        }
        public int GetType(){return type;}
        public int GetIndex(){return index;}
    }
