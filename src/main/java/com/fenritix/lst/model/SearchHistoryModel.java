/*
 * Wraps a list of HistoryModel entries; the list is null until assigned.
 */
package com.fenritix.lst.model;

import java.util.List;

/**
 * 検索履歴用model
 */

public class SearchHistoryModel {
    public List<HistoryModel> cldList;
}
