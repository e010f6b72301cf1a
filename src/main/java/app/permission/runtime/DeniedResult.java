/*
 * Holds the outcome of a permission request in which the system reported a refusal, splitting the
 * refused names into those the system says deserve a rationale and the rest. The constructor
 * derives neverAskedPerms and allNeverAsked once from the two lists it is given, and keeps those
 * lists by reference.
 */
package app.permission.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求返回，拒绝的信息.
 */

public final class DeniedResult {


    public final List<String> deniedPerms;

    public final List<String> showRationalePerms;

    public final boolean allNeverAsked;

    public final List<String> neverAskedPerms;

    /**
     * 创建deniedPerms和showRationalePerms对应的DeniedResult
     * @param deniedPerms 被拒绝的权限
     * @param showRationalePerms 可以提供更多信息给用户的权限
     */
    public DeniedResult(List<String> deniedPerms, List<String> showRationalePerms) {
        this.deniedPerms = deniedPerms;
        this.showRationalePerms = showRationalePerms;
        // allNeverAsked depends only on the rationale list, not on deniedPerms; with two empty
        // lists, as PermissionFragment passes for an empty result, it is true.
        allNeverAsked = showRationalePerms.isEmpty();
        neverAskedPerms = new ArrayList<>();
        // Keeps denied names absent from the rationale list, in denied order; e.g. denied [CAMERA,
        // SMS] with rationale [SMS] gives [CAMERA]. Duplicates in deniedPerms are kept, and
        // contains scans the whole rationale list for each name.
        for (String d: deniedPerms) {
            if (!showRationalePerms.contains(d)) {
                neverAskedPerms.add(d);
            }
        }
    }

    @Override
    public String toString() {
        return "DeniedResult{" +
                "deniedPerms=" + deniedPerms +
                ", showRationalePerms=" + showRationalePerms +
                ", neverAskedPerms=" + neverAskedPerms +
                ", allNeverAsked=" + allNeverAsked +
                '}';
    }

    /**
     * 判断是否没有任何需要提供更多信息的权限
     * @return showRationalePerms是否为空
     */
    public boolean isAllNeverAsked() {
        return allNeverAsked;
    }


    /**
     * 获取被拒绝的权限
     * @return 被拒绝的权限
     */
    public List<String> getDeniedPerms() {
        return deniedPerms;
    }

    /**
     * 获取可以提供更多信息给用户的权限
     * @return 可以提供更多信息给用户的权限
     */
    public List<String> getShowRationalePerms() {
        return showRationalePerms;
    }

    /**
     * 获取被拒绝且不需要提供更多信息的权限
     * @return 被拒绝且不需要提供更多信息的权限
     */
    public List<String> getNeverAskedPerms() {
        return neverAskedPerms;
    }

}
