/*
 * Empty base type that NativeBridge extends; it adds no behavior of its own.
 */
package com.solsatra.android2d.bridge;

public class BridgeBase
{
}
