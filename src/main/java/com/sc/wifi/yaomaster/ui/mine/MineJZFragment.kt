/*
 * Connects each row of the mine page to a throttled click-listener class that is given this
 * fragment. It also keeps the personalised-content switch in step with JZSourceConfig. Update
 * checks go through MainViewModel: its update LiveData opens a PermissionTipDialog showing the
 * offered version, and its message LiveData becomes a toast. The logout runnable and the
 * main-thread handler are public fields, and onDestroy removes any pending run of the runnable
 * from that handler.
 */
package com.sc.wifi.yaomaster.ui.mine

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.CompoundButton
import android.widget.TextView
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.ToastUtils
import app.permission.dialog.PermissionTipDialog
import app.sdk.core.base.config.JZSourceConfig
import app.sdk.core.engine.config.AgreementStore
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.DeleteUserDialogJZ
import com.sc.wifi.yaomaster.ui.base.BaseJZVMFragment
import com.sc.wifi.yaomaster.viewmodel.MainViewModel
import org.koin.core.context.GlobalContext

/**
 * The "mine" page: about, feedback, update check, the agreement pages, the personalised-content
 * switch and revoking consent.
 */
class MineJZFragment : BaseJZVMFragment<MainViewModel>() {

    var deleteDialog: DeleteUserDialogJZ? = null
    val handler = Handler(Looper.getMainLooper())

    /** Revoking consent: the consent is cleared and the app closes. */
    val logoutRunnable = Runnable {
        // Consent is cleared before the activities finish and the process is killed, so the next
        // start sees the agreement as not accepted.
        AgreementStore.setAgreed(false)
        activity?.finishAffinity()
        Process.killProcess(Process.myPid())
    }

    val presenter: MainViewModel get() = mViewModel

    override fun setLayoutResId() = R.layout.jz_fragment_mine

    override fun initVM(): MainViewModel = GlobalContext.get().get()

    override fun startObserve() {
        mViewModel.updateLiveData.observe(viewLifecycleOwner) {
            // forceUpdate is passed on as text, so true arrives as "true".
            PermissionTipDialog(requireActivity(), it.versionName, it.description, it.downloadUrl, it.forceUpdate.toString()).show()
        }
        mViewModel.messageLiveData.observe(viewLifecycleOwner) { ToastUtils.show(it) }
    }

    override fun initView() {
        bind(R.id.tv_mine_about, AboutUsListener(this))
        bind(R.id.tv_mine_feedback, MineJZFragmentClick5(this))
        bind(R.id.tv_mine_update, MineJZFragmentClick6(this))
        bind(R.id.tv_mine_sdk_list, MineJZFragmentClick7(this))
        bind(R.id.tv_mine_info_list, MineJZFragmentClick8(this))
        bind(R.id.tv_mine_privacy, PrivacyPolicyListener(this))
        bind(R.id.tv_mine_user_agreement, UserAgreementListener(this))
        bind(R.id.tv_mine_revoke, RevokeAgreementListener(this))
        requireView().findViewById<CompoundButton>(R.id.sw_mine_source).apply {
            // The switch takes the stored state before its listener is set, so setting isChecked
            // here does not fire ToggleSourceConfigAction.
            isChecked = JZSourceConfig.getInstance().isEnabled()
            setOnCheckedChangeListener { _, checked -> ToggleSourceConfigAction(checked).invoke() }
        }
    }

    override fun initData() {
    }

    private fun bind(id: Int, listener: ClickHelper.OnEventClickListener) =
        ClickHelper.onClickThrottled(requireView().findViewById<TextView>(id), listener)

    override fun onDestroy() {
        // Removing the callback keeps a queued logout from running after the fragment is
        // destroyed.
        handler.removeCallbacks(logoutRunnable)
        super.onDestroy()
    }
}
