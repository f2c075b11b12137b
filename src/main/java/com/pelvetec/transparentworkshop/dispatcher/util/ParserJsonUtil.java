/*
 * Parses a JSON string into an instance of the given class with one Gson shared by all instances.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import com.google.gson.Gson;

public class ParserJsonUtil<T> {

    private static Gson gson = new Gson();

     /*
    * 解析JSON的公共方法
    * */

    public T parserJson(String jsonData, Class<T> tClass) {

        return gson.fromJson(jsonData,tClass);

    }
}
