/*
 * Receives the sport index that HobbyDialog's confirmSelection saved or removeSelection cleared.
 */
package com.valvalix.dialog;

public interface HobbyDialog$OnOkListener
{
    void onConfirm(int index);
    
    void onRemove(int index);
}
