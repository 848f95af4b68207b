package com.hn.union.hnu.spg.model;

/**
 * Stand-in for the sign-in SDK's user: the app reads nothing of it.
 */
public class UserInfo {
}
