/*
 * Declares the Room access methods for the FD_Questionnaire table: inserts that replace
 * conflicting rows, deletes, and reads filtered by shopID, status and date.
 */
package com.example.epor.base.bs_room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QuestionnaireDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_Questionnaire questionnaire);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_Questionnaire> questionnaires);

    @Delete
    void Delete(FD_Questionnaire questionnaire);

    @Query("delete from FD_Questionnaire where shopID = :QuestionnaireID")
    void Delete(String QuestionnaireID);

    @Query("delete from FD_Questionnaire ")
    void DeleteAll();

    @Query("select * from FD_Questionnaire")
    List<FD_Questionnaire> GetALL();

    @Query("select * from FD_Questionnaire where shopID = :shopID and status = :status")
    List<FD_Questionnaire> Get(String shopID,int status);

    /**
     * Both date bounds are exclusive, and without an ORDER BY the order of the rows is not fixed.
     */
    @Query("select * from FD_Questionnaire where shopID = :shopID and status =1 and date> :startDate and date< :endDate")
    List<FD_Questionnaire> GetShopALL(String shopID,String startDate,String endDate);

    /**
     * Returns every questionnaire with status 1 for the shop, with no date filter.
     */
    @Query("select * from FD_Questionnaire where shopID = :shopID and status =1")
    List<FD_Questionnaire> GetShopALL(String shopID);

    /**
     * Keeps rows with the given status whose date is on or after date; the bound is inclusive.
     */
    @Query("select * from FD_Questionnaire where shopID = :shopID and status= :status and date >= :date")
    List<FD_Questionnaire> Get(String shopID,String date,int status);

}
