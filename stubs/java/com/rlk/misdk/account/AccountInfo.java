/*
 * Stand-in for the Hi account library's AccountInfo, which is not rebuilt here: the signed-in
 * Hi account that UserAccountStore reads.
 */
package com.rlk.misdk.account;

public class AccountInfo {
    AccountInfo() {
    }
}
