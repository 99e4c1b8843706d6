// Stand-in for the 7moor customer-service chat SDK: no service session runs here, so quitting only marks the
// session closed.
package com.moor.imkf;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private boolean quit;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void quit() {
        quit = true;
    }
}
