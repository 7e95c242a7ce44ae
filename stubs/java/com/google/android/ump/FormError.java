// Stand-in for Google's User Messaging Platform (com.google.android.ump): only the members the app calls.
package com.google.android.ump;

public class FormError {
}
