// Stand-in for an interface of the Alibaba verification SDK (obfuscated as e.j.e.a.c) that its screens implement; the activity's calls need none of its members.
package e.j.e.a;

public interface c_2 {
}
