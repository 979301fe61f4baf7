// Stand-in for the disk maker's SDK: one fingerprint user slot, filled by vsListUsers from the
// stand-in's users. An empty name means a free slot.
package com.jni.finger;

public class fingerFp {

    private int id;
    private String name = "";
    private int type;

    public int Getid() { return id; }
    public void Setid(int id) { this.id = id; }
    public String getname() { return name; }
    public void setname(String name) { this.name = name == null ? "" : name; }
    public int GetType() { return type; }
    public void SetType(int type) { this.type = type; }
}
