package com.torrezo.client;

import com.torrezo.client.Models.Result;

import java.util.ArrayList;

import q6.b_2;

/**
 * Same as FavouriteListType but for history. It gives loadHistory its Gson target type.
 */
public final class HistoryListType extends b_2<ArrayList<Result>> {
}
