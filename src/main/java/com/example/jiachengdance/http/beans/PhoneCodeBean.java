package com.example.jiachengdance.http.beans;

/**
 * user/phonecode: the code itself is texted to the phone, and the user types it in.
 */
public class PhoneCodeBean {
}
