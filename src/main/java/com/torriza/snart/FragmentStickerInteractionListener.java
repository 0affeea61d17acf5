/*
 * Callbacks a sticker panel uses to report a chosen item index and a new size.
 */
package com.torriza.snart;

public interface FragmentStickerInteractionListener {
    void onFragmentImageSelected(int position);

    void onFragmentStickerSizeChanged(float newSize);
}
