/*
 * Callbacks a text panel uses to report new text, colour, size and font (a name plus an id), and a
 * general interaction code.
 */
package com.torriza.snart;

public interface FragmentTextInteractionListener {
    void onFragmentTextColorChanged(int textColor);
    void onFragmentTextSizeChanged(float newSize);
    void onFragmentTextChanged(String newText);
    void onFragmentTextFontChanged(String fontName,int fontId);
    void onFragmentInteraction(int callbackType);

}
