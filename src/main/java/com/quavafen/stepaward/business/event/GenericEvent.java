/*
 * Plain coded event whose code and payload must be set through setters.
 */
package com.quavafen.stepaward.business.event;

public class GenericEvent extends CodedEvent {
}
