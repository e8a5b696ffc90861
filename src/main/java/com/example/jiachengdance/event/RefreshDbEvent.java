/*
 * Declares no fields or methods, so an instance carries only its own type.
 */
package com.example.jiachengdance.event;

public class RefreshDbEvent {
}
