package main.entity.shared.system;

/**
 * Kind of a message sent to the users' channel: control, messenger, system or user action.
 */
public enum E_GroupInfo {
    CTRL,
    MSG,
    SYS,
    USER
}
