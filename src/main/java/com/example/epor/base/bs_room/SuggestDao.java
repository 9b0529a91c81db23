/*
 * Declares for FD_Suggest the same insert, delete and read operations that QuestionnaireDao_Impl
 * implements for questionnaires, including limited pages, upID-based pages and a shop date range.
 */
package com.example.epor.base.bs_room;

import java.util.List;

public interface SuggestDao {
    void Insert(FD_Suggest fd_suggest);
    void InsertMany(List<FD_Suggest> fd_suggests);
    void Delete(FD_Suggest fd_suggest);
    void Delete(String shopID);
    void DeleteAll();

    List<FD_Suggest> GetALL();
    List<FD_Suggest> Get(String shopID, int limit);
    List<FD_Suggest> Get(String shopID, String upID, int limit);
    List<FD_Suggest> GetShopALL(String id);

    List<FD_Suggest> GetShopALL(String id,String beginDate,String endDate);
}
