/*
 * Stand-in for com.facebook.HttpMethod of the Facebook SDK (can't be had here): the method of a
 * GraphRequest stand-in.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
