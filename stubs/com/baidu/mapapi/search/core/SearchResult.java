// Stand-in for the Baidu search SDK's result base: the error code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * Only success exists here, unlike the Baidu enum, which also has failure codes.
     */
    public enum ERRORNO {
        NO_ERROR
    }
}
