/*
 * Lets the user pick contacts from the device address book and import them through
 * AddContractsViewModel. setupExtras and each search change reload the list by scanning the
 * phone-number table on a background executor, keeping only rows whose digits pass PhoneValidator
 * and match the query, then passing the result to showContacts on the main thread. The toolbar's
 * complete button submits the checked rows. The observer in loadData turns the loading, error and
 * success states into a progress dialog, a toast or a summary dialog, and confirming that dialog
 * leaves the screen.
 */
package com.fennerel.baozhi.modules.contacts.phone;

import android.arch.lifecycle.ViewModel;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.request.AddContactsRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.PhoneValidator;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.modules.contacts.ContactsListFragment;
import com.fennerel.baozhi.modules.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;

public class PhoneContactsFragment extends ContactsListFragment<AddContractsViewModel> implements TipsDialog.TipsListener {

    @Override
    public AddContractsViewModel getViewModel() {
        return obtainViewModel();
    }

    @Override
    protected void loadData() {
        AwesomeToolbar toolbar = getAwesomeToolbar();
        setTitle(getString(R.string.phone_contacts));
        toolbar.addRightButton(null, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), true,
                view -> {
                    List<Contact> checkedContacts = getCheckedContacts();
                    ArrayList<AddContactsRequest.AddContacts> list = new ArrayList<>();
                    // An empty selection skips the request and simply pops this screen.
                    if (!checkedContacts.isEmpty()) {
                        for (Contact c : checkedContacts) {
                            list.add(new AddContactsRequest.AddContacts(c.getMobile(), c.getName()));
                        }
                        viewModel.submitContacts(list);
                    } else {
                        mainActivity.getNavigation().popFragment();
                    }
                });
        // Observing with the fragment as owner ties delivery to its lifecycle; a null resource is
        // ignored.
        viewModel.addResult.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // 0: success, 1: error, 2: loading
            switch (resource.code) {
                case 0:
                    dismissLoadingDialog();
                    AddContactsEntity data = resource.data;
                    if (data != null) {
                        // The summary shows three counts from the server: contacts imported,
                        // contacts overwritten because of a matching mobile, and contacts renamed
                        // because of a matching name.
                        TipsDialog mTipsDialog = TipsDialog.newInstance(data.getTotal() + "个有效联系人被成功导入\n" + data.getSameMobile() + "个手机相同的联系人被覆盖\n" + data.getSameName() + "个姓名相同的联系人被改名");
                        mTipsDialog.setListener(this);
                        mTipsDialog.show(getChildFragmentManager(), "mTipsDialog");
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), resource.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onConfirm() {
        // Callback from the summary dialog registered in loadData; it closes this screen.
        mainActivity.getNavigation().popFragment();
    }

    @Override
    protected void initData() {
        // Turns on check boxes and phone display in the list adapter so rows can be selected for
        // import.
        adapter3.setCheckable(true);
        adapter3.setPhoneVisible(true);
    }

    @Override
    protected void setupExtras() {
        // An empty query lists every valid number.
        loadContacts("");
    }

    private void loadContacts(String query) {
        // The provider scan runs off the main thread, and the result is handed back to the main
        // thread for showContacts.
        App.getAppExecutors().getNetworkIo().execute(() -> {
            ArrayList<Contact> contacts = queryContacts(query);
            App.getAppExecutors().getMainThreadExecutor().execute(() -> {
                showContacts(contacts);
            });
        });
    }

    private ArrayList<Contact> queryContacts(String query) {
        ArrayList<Contact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Null projection, selection and sort order read every column of every phone row; a
            // contact with several numbers yields several rows and so several entries.
            cursor = mainActivity.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number == null) {
                    continue;
                }
                // Formatting is removed before validation, e.g. "(010) 1234-5678" becomes
                // "01012345678", so the query is matched against this digits-only form.
                String phone = stripNonDigits(number);
                if (PhoneValidator.isPhoneNumber(phone)) {
                    if (TextUtils.isEmpty(query) ||
                            (name != null && name.contains(query)) ||
                            phone.contains(query)) {
                        // Both numeric fields are 0; only the name and the digits are filled in.
                        list.add(new Contact(0, name, phone, 0));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a SecurityException when contacts permission is not granted,
            // is printed, and whatever was collected before it is returned.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private String stripNonDigits(String input) {
        return input.replaceAll("[^\\d]", "");
    }

    @Override
    protected void onSearchTextChanged(String text) {
        // Every text change rescans the whole provider with the new query.
        loadContacts(text);
    }

    public AddContractsViewModel obtainViewModel() {
        return createViewModel(AddContractsViewModel.class);
    }

    @Override
    public int getVariableId() {
        return BR.addViewModel;
    }

}
