/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirelio.goberiim._thread._data;

class ConversationDatabaseHelper {}
