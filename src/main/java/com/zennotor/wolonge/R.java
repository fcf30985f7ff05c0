package com.zennotor.wolonge;

public final class R {}
