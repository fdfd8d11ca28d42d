package com.torrezo.client;

import com.torrezo.client.Models.Result;

import java.util.ArrayList;

import q6.b_2;

/**
 * A concrete subclass fixes ArrayList of Result as the type argument, for Gson loading of
 * favourites.
 */
public final class FavouriteListType extends b_2<ArrayList<Result>> {}
