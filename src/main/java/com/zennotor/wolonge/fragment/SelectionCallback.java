package com.zennotor.wolonge.fragment;

/** The callback for selecting photos */
public interface SelectionCallback {
}
