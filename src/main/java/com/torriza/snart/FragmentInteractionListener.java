/*
 * Callbacks by which the background picker reports a chosen index, a camera file path or a gallery
 * Uri.
 */
package com.torriza.snart;

import android.net.Uri;

public interface FragmentInteractionListener {
    void onFragmentInteraction(int callbackType);

    void onFragmentImageSelected(int position);

    void onFragmentImageCapture(String path);

    void onFragmentImageGallery(Uri path);
}
