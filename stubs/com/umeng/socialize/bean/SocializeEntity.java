/*
 * Stand-in for com.umeng.socialize.bean.SocializeEntity (Umeng social SDK, not available as a jar).
 * The app uses it as a callback parameter type only.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
