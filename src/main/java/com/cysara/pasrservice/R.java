package com.cysara.pasrservice;

public final class R {}
