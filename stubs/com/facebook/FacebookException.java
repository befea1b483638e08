/*
 * Stand-in for com.facebook.FacebookException of the Facebook SDK (can't be had here): the error
 * a FacebookCallback receives.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
