package com.telvonia.utils.task;

/**
 * Progress of one named start-up task, as the splash screen's progress broadcasts report it.
 */
public class TaskProgress {
    private final String name;
    private final int total;
    private final int progress;

    public TaskProgress(String name, int total, int progress) {
        this.name = name;
        this.total = total;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }
}
