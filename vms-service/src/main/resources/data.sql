-- Reference rows that no endpoint creates and the jobs read, run at each start after schema.sql;
-- rows whose id exists already are left as they are.

-- Banks, by the first four letters of an IFSC (GET /vendor/bank-name, /vendor/bank-info)
insert ignore into bank_info (id, is_active, record_version_number, created_by, last_updated_by, bank_code, bank_name) values
(1, 1, 0, 'By System', 'By System', 'SBIN', 'State Bank of India'),
(2, 1, 0, 'By System', 'By System', 'HDFC', 'HDFC Bank'),
(3, 1, 0, 'By System', 'By System', 'ICIC', 'ICICI Bank'),
(4, 1, 0, 'By System', 'By System', 'UTIB', 'Axis Bank'),
(5, 1, 0, 'By System', 'By System', 'PUNB', 'Punjab National Bank');

-- GST and TDS rates (percent) of an expense type in a state, by the state's ISO code
insert ignore into state_expense_rates (id, is_active, record_version_number, created_by, last_updated_by, state, expense_type, gst_rate, tds_rate) values
(1, 1, 0, 'By System', 'By System', 'IN-HR', 'OFFICE_RENT', 18.00, 10.00),
(2, 1, 0, 'By System', 'By System', 'IN-KA', 'OFFICE_RENT', 18.00, 10.00),
(3, 1, 0, 'By System', 'By System', 'IN-HR', 'FLH', 12.00, 2.00),
(4, 1, 0, 'By System', 'By System', 'IN-MH', 'FLH', 12.00, 2.00),
(5, 1, 0, 'By System', 'By System', 'IN-DL', 'HOUSEKEEPING', 18.00, 2.00);

-- Invoicing settings a vendor gets for an expense type when it becomes active
insert ignore into default_expense_setting (id, is_active, record_version_number, created_by, last_updated_by, expense_type,
  vendor_site_applicability, dortavik_site_applicability, min_units, max_units, vendor_email_enabled, invoice_generation,
  billing_cycle, billing_basis, relative_trigger_cycle, trigger_day, billing_cycle_day, expense_owner_approval_enabled,
  ops_approval_enabled, vendor_approval_enabled, finance_approval_enabled, ops_approval_on_vendor_behalf_enabled,
  hard_copy_matching_approval_enabled, final_finance_approval_enabled, period_segregation) values
(1, 1, 0, 'By System', 'By System', 'OFFICE_RENT', 'HEAD_OFFICE', 'HEAD_OFFICE', null, null, 1, 'AUTOMATIC',
  'MONTHLY', null, 0, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0),
(2, 1, 0, 'By System', 'By System', 'FLH', 'PLACE_OF_SUPPLY', 'PLACE_OF_SERVICE', 1, 31, 1, 'MANUAL',
  null, 'TRIP_END', null, null, null, 0, 1, 1, 1, 1, 0, 1, 0),
(3, 1, 0, 'By System', 'By System', 'FUEL', 'PLACE_OF_SUPPLY', 'HEAD_OFFICE', null, null, 0, 'AUTOMATIC',
  'FORTNIGHTLY', null, 0, 1, 1, 0, 1, 0, 1, 0, 0, 1, 0),
(4, 1, 0, 'By System', 'By System', 'HOUSEKEEPING', 'PLACE_OF_SERVICE', 'PLACE_OF_SERVICE', null, null, 1, 'MANUAL',
  null, null, null, null, null, 1, 1, 0, 1, 0, 0, 1, 0);
