package com.telvonia.utils.update;

abstract class PushCommand {

    PushCommand() {
    }
}
