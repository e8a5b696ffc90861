/*
 * Constants for the HTTP layer: the success code that responses are checked against, a server
 * error message, a tag and a base URL.
 */
package com.example.jiachengdance.http;

public interface Config {
    interface Strings {
        String RESPONSE_OK = "200";
        String SERVER_ERROR = "服务器开了小差~";
    }

    interface Tags {
        String ALL = "application.all";
    }
    interface BaseUrls {
          String BASE_URL = "https://dance.example/api/";
    }
}
