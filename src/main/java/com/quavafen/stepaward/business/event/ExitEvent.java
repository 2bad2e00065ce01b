/*
 * Coded event that adds nothing; only its no-argument constructor exists.
 */
package com.quavafen.stepaward.business.event;

public class ExitEvent extends CodedEvent {
}
