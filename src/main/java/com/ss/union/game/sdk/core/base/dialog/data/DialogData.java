/*
 * Chainable setters collect a dialog's three texts, e.g. new
 * DialogData().setTitle(t).setContent(c).setButtonText(b); each setter returns the same object,
 * and a text left unset stays null.
 */
package com.ss.union.game.sdk.core.base.dialog.data;

/**
 * Texts of a standard one-button dialog.
 */
public class DialogData {

    private String title;
    private String content;
    private String buttonText;

    public DialogData setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogData setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogData setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }
}
