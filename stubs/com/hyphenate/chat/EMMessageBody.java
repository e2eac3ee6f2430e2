// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
