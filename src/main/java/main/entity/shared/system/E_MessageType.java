package main.entity.shared.system;

/**
 * How a channel message is shown by the client.
 */
public enum E_MessageType {
    ORTHER,
    POPUP,
    PORTLET
}
