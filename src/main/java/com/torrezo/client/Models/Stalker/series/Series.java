package com.torrezo.client.Models.Stalker.series;

import java.io.Serializable;

import r6.b_2;

/**
 * Holds one SeriesJs in js. It stays null until assigned, because no constructor sets it.
 */
public class Series implements Serializable
{

    @b_2("js")
    public SeriesJs js;
}
