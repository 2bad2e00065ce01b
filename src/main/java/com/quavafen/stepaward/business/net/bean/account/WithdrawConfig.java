package com.quavafen.stepaward.business.net.bean.account;

/**
 * Withdraw settings of the mine tab; its screen reads no field yet.
 */
public class WithdrawConfig {
}
