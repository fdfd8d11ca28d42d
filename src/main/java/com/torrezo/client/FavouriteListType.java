/*
 * Gson type token for a list of Result favourites, kept despite erasure.
 */
package com.torrezo.client;

import com.torrezo.client.Models.Result;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class FavouriteListType extends TypeToken<ArrayList<Result>> {}
