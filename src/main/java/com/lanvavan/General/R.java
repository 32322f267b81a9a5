package com.lanvavan.General;

public final class R {
    private R() {
    }
}
