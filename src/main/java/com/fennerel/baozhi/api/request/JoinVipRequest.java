/*
 * Declares no fields, so every instance carries no data.
 */
package com.fennerel.baozhi.api.request;

public class JoinVipRequest {
}
