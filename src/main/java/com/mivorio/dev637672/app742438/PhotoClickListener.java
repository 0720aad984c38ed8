/*
 * Callback for a tap on a photo, given by its adapter position.
 */
package com.mivorio.dev637672.app742438;

public interface PhotoClickListener {

    void onItemClick(int position);
}
