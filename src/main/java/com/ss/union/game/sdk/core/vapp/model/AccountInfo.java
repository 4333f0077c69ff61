/*
 * An empty type with no fields or methods.
 */
package com.ss.union.game.sdk.core.vapp.model;

public class AccountInfo {
}
