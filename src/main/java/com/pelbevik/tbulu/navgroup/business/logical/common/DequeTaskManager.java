/*
 * Runs keyed tasks one at a time in deque order. The inherited taskMaps indexes tasks by key to
 * reject duplicates, while taskQueues holds their order, with the head being the task running or
 * about to run. Both structures are updated together on every add, removal and cancel. notifyNext
 * examines the head: it drops a finished or timed-out task and moves on, or starts an unstarted
 * one. firstTask lets a task jump to the front.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class DequeTaskManager extends TaskManager {
    /**
     * The head is the current task; every task in this deque also has an entry under its key in
     * taskMaps.
     */
    private Deque<ITask> taskQueues = new ArrayDeque();

    DequeTaskManager() {}

    public static TaskManager newFactory() { return new DequeTaskManager(); }

    //---------------------------------------------------------------------------------------------/
    /*管理器初始化*/
    //---------------------------------------------------------------------------------------------/
    @Override
    public void init() {
        super.init();
        this.taskQueues.clear();
    }

    //---------------------------------------------------------------------------------------------/
    // 管理器销毁
    //---------------------------------------------------------------------------------------------/
    @Override
    public void destroy() {
        this.taskQueues.clear();
        super.destroy();
    }

    //---------------------------------------------------------------------------------------------/
    // 获取任务列表
    //---------------------------------------------------------------------------------------------/
    @Override
    protected List<ITask> getList() {
        // Drains the queue into a list and leaves it empty; taskMaps is not touched.
        List<ITask> list = new ArrayList();
        ITask task;
        while (!taskQueues.isEmpty()) {
            task = taskQueues.poll();
            list.add(task);
        }
        return list;
    }

    //---------------------------------------------------------------------------------------------/
    /* 按key去重，并添加到任务队列尾*/
    //---------------------------------------------------------------------------------------------/
    //return 任务是否被加入队列
    @Override
    public synchronized boolean addTask(ITask task) {
        boolean resultOk = false;
        if (task != null) {
            final Long nKey = task.getKey();
            if (!this.taskMaps.containsKey(nKey)) {
                task.bind(this);
                taskMaps.put(nKey, task);
                taskQueues.offer(task);
                resultOk = true;
            }
        }
        return resultOk;
    }

    //将任务放到队列头，已存在的同key任务被替换；return 任务是否非空
    public synchronized boolean firstTask(ITask task) {
        boolean resultOk = true;
        if (task == null) {
            resultOk = false;
        } else {
            final Long nKey = task.getKey();
            if (!this.taskMaps.containsKey(nKey)) {
                task.bind(this);
                this.taskMaps.put(nKey, task);
                this.taskQueues.addFirst(task);
            } else {
                task.bind(this);
                this.taskQueues.remove(this.taskMaps.get(nKey));
                this.taskMaps.put(nKey, task);
                this.taskQueues.addFirst(task);
            }
        }
        return resultOk;
    }

    //---------------------------------------------------------------------------------------------/
    // 停止指定任务
    //---------------------------------------------------------------------------------------------/
    @Override
    public ITask cancelTask(long nKey) {
        ITask resultTask = null;
        final Long key = Long.valueOf(nKey);
        if (this.taskMaps.containsKey(key)) {
            resultTask = this.taskMaps.remove(key);
            this.taskQueues.remove(resultTask);
            notifyNext();
        }
        return resultTask;
    }

    //---------------------------------------------------------------------------------------------/
    // 更新任务状态
    //---------------------------------------------------------------------------------------------/
    @Override
    public void notifyNext() {
        if (!this.taskQueues.isEmpty()) {
            ITask preTask = this.taskQueues.peek();
            // 当前任务完成
            if (preTask.getState() == TState.END) {
                this.taskQueues.poll();
                this.taskMaps.remove(preTask.getKey());
                notifyNext();
                // 任务未执行
            } else if (preTask.getState() == TState.UNSTART) {
                startTask(preTask);
            } else if (preTask.isTimeOut(60000L)) {
                // 任务执行超时，丢弃
                this.taskQueues.poll();
                this.taskMaps.remove(preTask.getKey());
                notifyNext();
            }
        }
    }

    //---------------------------------------------------------------------------------------------/
    // 开始执行任务
    //---------------------------------------------------------------------------------------------/
    @Override
    protected void startTask(ITask task) {
        if (task != null) {
            try {
                task.preExcute();
                task.excute();
            } catch (Exception e) {
                e.printStackTrace();
                this.taskQueues.poll();
                this.taskMaps.remove(task.getKey());
                notifyNext();
            }
        }
    }

    //---------------------------------------------------------------------------------------------/
    // 后边是否有任务
    //---------------------------------------------------------------------------------------------/
    @Override
    protected boolean haveNext()
    { return this.taskQueues.size() > 1; }
}
