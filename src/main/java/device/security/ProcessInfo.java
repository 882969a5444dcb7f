/*
 * Plain holder for one process's pid, parent pid, name, uid and a context string. For example, pid
 * 120, ppid 1, name "app", uid 10050 and context "ctx" print as "PID=120 PPID=1 NAME=app UID=10050
 * CONTEXT=ctx".
 */
package device.security;

import app.log3.TextBuilders;

public class ProcessInfo {
    public String context;
    public int pid;
    public int ppid;
    public String name = "";
    public int uid;

    public ProcessInfo(int pid, int ppid, String name, int uid, String context) {
        this.pid = pid;
        this.ppid = ppid;
        // Replaces the "" default, so a null argument makes toString print "null" for the name.
        this.name = name;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public String toString() {
        return TextBuilders.newBuilder("PID=").append(this.pid).append(" PPID=").append(this.ppid)
                .append(" NAME=").append(this.name).append(" UID=").append(this.uid)
                .append(" CONTEXT=").append(this.context).toString();
    }
}
