// Stand-in for Play services' Api (com.google.android.gms.common.api): names an API a client asks for.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
