/* Stand-in for Umeng social's SocializeEntity: the share record handed to SnsPostListener.onComplete; carries nothing. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
