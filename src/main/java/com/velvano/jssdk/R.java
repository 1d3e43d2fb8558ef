package com.velvano.jssdk;

public final class R {}
